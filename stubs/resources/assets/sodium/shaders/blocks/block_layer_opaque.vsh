#version 330 core
// Stand-in for Sodium's terrain vertex shader: only the lines that Rensato's patch anchors on.

in vec3 _vert_position;
in vec4 _vert_color;
in vec2 _vert_tex_light_coord;

uniform sampler2D u_LightTex;

out vec4 v_Color;

void main() {
    vec3 position = _vert_position;
    v_Color = _vert_color * texture(u_LightTex, _vert_tex_light_coord);
}
